package app.radio;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * A file or a storage-framework document: a single document, or a folder given as a tree URI.
 */
public class DocFile {

    private Context context;
    private Uri uri;
    private File file;

    private DocFile(Context context, Uri uri, File file) {
        this.context = context;
        this.uri = uri;
        this.file = file;
    }

    public static DocFile fromSingleUri(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return new DocFile(context, uri, new File(uri.getPath()));
        }
        return new DocFile(context, uri, null);
    }

    public static DocFile fromTreeUri(Context context, Uri treeUri) {
        if ("file".equals(treeUri.getScheme())) {
            return new DocFile(context, treeUri, new File(treeUri.getPath()));
        }
        String docId = DocumentsContract.isDocumentUri(context, treeUri)
                ? DocumentsContract.getDocumentId(treeUri) : DocumentsContract.getTreeDocumentId(treeUri);
        return new DocFile(context, DocumentsContract.buildDocumentUriUsingTree(treeUri, docId), null);
    }

    public Uri getUri() {
        return uri;
    }

    public long length() {
        if (file != null) return file.length();
        return queryLong(DocumentsContract.Document.COLUMN_SIZE);
    }

    public long lastModified() {
        if (file != null) return file.lastModified();
        return queryLong(DocumentsContract.Document.COLUMN_LAST_MODIFIED);
    }

    public boolean delete() {
        if (file != null) return file.delete();
        try {
            return DocumentsContract.deleteDocument(context.getContentResolver(), uri);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Creates a document in this folder; null when it can't be created.
     */
    public DocFile createFile(String mimeType, String displayName) {
        if (file != null) {
            File child = new File(file, displayName);
            try {
                if (!child.exists() && !child.createNewFile()) return null;
            } catch (java.io.IOException e) {
                return null;
            }
            return new DocFile(context, Uri.fromFile(child), child);
        }
        try {
            Uri child = DocumentsContract.createDocument(context.getContentResolver(), uri, mimeType, displayName);
            return child == null ? null : new DocFile(context, child, null);
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    /**
     * The child of this folder with the given display name, or null.
     */
    public DocFile findFile(String displayName) {
        if (file != null) {
            File child = new File(file, displayName);
            return child.exists() ? new DocFile(context, Uri.fromFile(child), child) : null;
        }
        ContentResolver resolver = context.getContentResolver();
        Uri children = DocumentsContract.buildChildDocumentsUriUsingTree(uri, DocumentsContract.getDocumentId(uri));
        Cursor c = null;
        try {
            c = resolver.query(children, new String[]{DocumentsContract.Document.COLUMN_DOCUMENT_ID,
                    DocumentsContract.Document.COLUMN_DISPLAY_NAME}, null, null, null);
            while (c != null && c.moveToNext()) {
                if (displayName.equals(c.getString(1))) {
                    return new DocFile(context, DocumentsContract.buildDocumentUriUsingTree(uri, c.getString(0)), null);
                }
            }
        } catch (Exception e) {
            Logger2.debug("DocFile", "findFile: " + e);
        } finally {
            if (c != null) c.close();
        }
        return null;
    }

    private long queryLong(String column) {
        Cursor c = null;
        try {
            c = context.getContentResolver().query(uri, new String[]{column}, null, null, null);
            if (c != null && c.moveToFirst() && !c.isNull(0)) {
                return c.getLong(0);
            }
        } catch (Exception e) {
            Logger2.debug("DocFile", "query: " + e);
        } finally {
            if (c != null) c.close();
        }
        return 0;
    }
}
