/*
 * Wraps Android Storage Access Framework calls on a granted tree URI: creating and deleting
 * documents, and listing the direct children of the tree's root. Each method resolves the tree's
 * root document id and builds a document URI from it. All of them use the content resolver from
 * RadioSvc's application context, rather than a passed-in context. Failures are swallowed and come
 * back as null, false, or an empty or partial list.
 */
package app.radio;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;

import com.belmerix.radio.mgr.RadioSvc;

import java.io.FileNotFoundException;
import java.util.ArrayList;

public class DocumentsHelper {
	private static final String TAG = DocumentsHelper.class.getSimpleName();
	
	public DocumentsHelper() {

	}

	public static Uri createDocument(Uri treeUri, String displayName,
			String mimeType) {
		Uri result = null;
		// The tree calls in DocumentsContract need API level 21, so older devices get null.
		if (Build.VERSION.SDK_INT >= 21) {

			String docId = DocumentsContract.getTreeDocumentId(treeUri);
			Uri docUri = DocumentsContract.buildDocumentUriUsingTree(treeUri,
					docId);
			ContentResolver resolver = RadioSvc.getAppContext()
					.getContentResolver();
			try {
				// The new document goes directly under the tree's root. A FileNotFoundException
				// leaves result null.
				result = DocumentsContract.createDocument(resolver, docUri,
						mimeType, displayName);
			} catch (FileNotFoundException e) {
			}
		}
		return result;
	}

	public static boolean deleteDocument(Uri treeUri, Uri docUri) {
		boolean result = false;
		if (Build.VERSION.SDK_INT >= 21) {
			String docId = DocumentsContract.getTreeDocumentId(treeUri);
			DocumentsContract.buildDocumentUriUsingTree(treeUri, docId);
			ContentResolver resolver = RadioSvc.getAppContext()
					.getContentResolver();
			try {
				// Returns false on older API levels or when the document is not found.
				result = DocumentsContract.deleteDocument(resolver, docUri);
			} catch (FileNotFoundException e) {
			}
		}
		return result;
	}

	/**
	 * Holds one child document's metadata as read by listDocuments.
	 */
	public static class DocumentEntry {
		public String id;
		public String uri;
		public String displayName;
		public String mimeType;
		public long size;
		public long lastModified;

		@Override
		public String toString() {
			return displayName + "," + uri + "," + id + "," + mimeType + ","
					+ size + "," + lastModified;
		}
	}

	public static DocumentEntry[] listDocuments(Context ctx, String treeUriString) {
		Uri treeUri = Uri.parse(treeUriString);
		String rootId = DocumentsContract.getTreeDocumentId(treeUri);
		Uri docUri = DocumentsContract.buildDocumentUriUsingTree(treeUri,
				rootId);
		ContentResolver resolver = RadioSvc.getAppContext()
				.getContentResolver();
		// This is the child-documents URI of the root, so only direct children are listed, not
		// nested files.
		final Uri filesUri = DocumentsContract.buildChildDocumentsUriUsingTree(
				docUri, DocumentsContract.getDocumentId(docUri));
		ArrayList<DocumentEntry> docList = new ArrayList<DocumentEntry>();
		Cursor c = null;
		try {
			String[] projection = new String[] {
					DocumentsContract.Document.COLUMN_DOCUMENT_ID,
					DocumentsContract.Document.COLUMN_DISPLAY_NAME,
					DocumentsContract.Document.COLUMN_LAST_MODIFIED,
					DocumentsContract.Document.COLUMN_MIME_TYPE,
					DocumentsContract.Document.COLUMN_SIZE };
			c = resolver.query(filesUri, projection, null, null, null);
			while (c.moveToNext()) {
				DocumentEntry de = new DocumentEntry();
				// Column indexes follow the order of the projection above.
				de.id = c.getString(0);
				de.displayName = c.getString(1);
				de.lastModified = c.getLong(2);
				de.mimeType = c.getString(3);
				de.size = c.getLong(4);
				de.uri = DocumentsContract.buildDocumentUriUsingTree(docUri,
						de.id).toString();
				docList.add(de);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				c.close();
			} catch (Exception ignore) {
			}
		}
		return docList.toArray(new DocumentEntry[0]);
	}

}
