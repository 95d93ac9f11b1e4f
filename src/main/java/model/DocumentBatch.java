/*
 * Holds a map of documents, fixed at construction.
 */
package model;

import java.util.Map;

public final class DocumentBatch {
    public final Map documents;

    public DocumentBatch(Map documents) {
        this.documents = documents;
    }
}
