package com.ss.android.vc.entity.request;

/**
 * A request to create a document to share in a meeting, of a kind.
 */
public class CreateDocEntityRequest {
    public enum CreateDocType {
        DOC, SHEET, MINDNOTE, WHITEBOARD
    }

    public CreateDocType docType;
}
