/*
 * Wraps a Context and a document Uri and reaches the document through the ContentResolver and
 * DocumentsContract. Failures come back as 0, false or null instead of exceptions. delete,
 * findFile and the size and date queries catch any exception, while createFile catches only
 * FileNotFoundException. createFile and findFile treat the Uri as a folder, which fromTreeUri
 * builds.
 */
package app.radio;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;

import java.io.FileNotFoundException;

/**
 * A storage-framework document: a single document, or a folder given as a tree URI.
 */
public class DocFile {

    private Context context;
    private Uri uri;

    private DocFile(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    public static DocFile fromSingleUri(Context context, Uri uri) {
        return new DocFile(context, uri);
    }

    public static DocFile fromTreeUri(Context context, Uri treeUri) {
        // A tree URI that already names a document keeps that document's id; a bare tree URI uses
        // the tree's root document.
        String docId = DocumentsContract.isDocumentUri(context, treeUri)
                ? DocumentsContract.getDocumentId(treeUri) : DocumentsContract.getTreeDocumentId(treeUri);
        // The document URI is built under the tree so that its children can later be listed and
        // created.
        return new DocFile(context, DocumentsContract.buildDocumentUriUsingTree(treeUri, docId));
    }

    public Uri getUri() {
        return uri;
    }

    public long length() {
        return queryLong(DocumentsContract.Document.COLUMN_SIZE);
    }

    public long lastModified() {
        return queryLong(DocumentsContract.Document.COLUMN_LAST_MODIFIED);
    }

    public boolean delete() {
        try {
            // Any failure of the provider is reported as false.
            return DocumentsContract.deleteDocument(context.getContentResolver(), uri);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Creates a document in this folder; null when it can't be created.
     */
    public DocFile createFile(String mimeType, String displayName) {
        try {
            Uri child = DocumentsContract.createDocument(context.getContentResolver(), uri, mimeType, displayName);
            // A null Uri from the provider means nothing was created.
            return child == null ? null : new DocFile(context, child);
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    /**
     * The child of this folder with the given display name, or null.
     */
    public DocFile findFile(String displayName) {
        ContentResolver resolver = context.getContentResolver();
        // Children are listed under the same tree, by this folder's document id.
        Uri children = DocumentsContract.buildChildDocumentsUriUsingTree(uri, DocumentsContract.getDocumentId(uri));
        Cursor c = null;
        try {
            c = resolver.query(children, new String[]{DocumentsContract.Document.COLUMN_DOCUMENT_ID,
                    DocumentsContract.Document.COLUMN_DISPLAY_NAME}, null, null, null);
            while (c != null && c.moveToNext()) {
                // The comparison is exact and case-sensitive. Column 1 is the display name and
                // column 0 the id, in projection order. With duplicate names the first row wins.
                if (displayName.equals(c.getString(1))) {
                    return new DocFile(context, DocumentsContract.buildDocumentUriUsingTree(uri, c.getString(0)));
                }
            }
        } catch (Exception e) {
            Logger2.debug("DocFile", "findFile: " + e);
        } finally {
            // Closes the cursor on every path, including the early return of a match.
            if (c != null) c.close();
        }
        return null;
    }

    private long queryLong(String column) {
        Cursor c = null;
        try {
            c = context.getContentResolver().query(uri, new String[]{column}, null, null, null);
            // A missing row or a NULL column yields 0, e.g. a provider that does not report a
            // size.
            if (c != null && c.moveToFirst() && !c.isNull(0)) {
                return c.getLong(0);
            }
        } catch (Exception e) {
            Logger2.debug("DocFile", "query: " + e);
        } finally {
            if (c != null) c.close();
        }
        // A failed query also gives 0, the same value as an empty result.
        return 0;
    }
}
