package app.radio;

/**
 * Helper with methods to format names/labels of area references.
 */
public class LocaleNames {

    public static String prefixBeforeDash(String text) {
        final int pos = text.indexOf('-');
        // Example: "ab-cd" gives "ab"; text with no dash gives null. A null text throws.
        return pos == -1 ? null : text.substring(0, pos);
    }

	// area - area tree, with names
	// fullRef - area ids joined by '_', possibly ending in a group id
	public static String buildDisplayName(AreaInfo area, String fullRef) {
		// A null ref or tree gives null, not an empty string.
		if(fullRef == null || area == null) {
			return null;
		}
		String prefix = null;
		String result = "";
		String etmp = "", stmp = "";
		AreaInfo curArea = area;
		boolean allAreas = true; // every part named a sub-area
		// Example: "a_b_g" follows the children a, then b, and then looks up g as a group of b.
		String[] parts = fullRef.split("_");
		for(String part : parts) {
			// Needs getChildren() and getGroups() to be non-null, which Area.load ensures.
			AreaInfo subArea = curArea.getChildren().get(part);
			if (subArea != null) {
				etmp += subArea.getNameEn() + " ";
				stmp += subArea.getNameLoc() + " ";
				curArea = subArea;
			}
			else { // check for sub-group
				allAreas = false;
				AreaInfo grpInfo = curArea.getGroups().get(part);
				if(grpInfo != null) {
					fullRef = grpInfo.getId();
					prefix = grpInfo.getNameEn();
				}
                break;
            }
        }
		// Format the actual right object
		if(allAreas) {
			fullRef = curArea.getNameEn();
			prefix = curArea.getNameLoc();
		}
		else {
			// The lookup uses the whole unsplit ref on the top-level area.
			AreaInfo grpInfo = area.getGroups().get(fullRef);
			if(grpInfo != null) {
				fullRef = grpInfo.getId();
				prefix = grpInfo.getNameEn();
			}
		}
		// pick final
		if(area.getId().equals("jp")) {
			if(!TextUtils2.isNullOrEmpty(stmp)) {
				result = stmp + "  ";
			}
		}
		else {
			if(!TextUtils2.isNullOrEmpty(prefix)) {
				result = prefix + "  ";
			}
		}
		if(!TextUtils2.isNullOrEmpty(fullRef)) {
			result += fullRef;
		}
		// The result may be "" when nothing resolves.
		return result;
	}
}
