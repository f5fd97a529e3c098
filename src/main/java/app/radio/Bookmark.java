/*
 * Pairs a station id with a list of long positions and maps both to a node under idV and
 * bookmarksV; load reads back the same keys.
 */
package app.radio;

public class Bookmark implements JsonMappable{

	private String stationId = "";
	private long[] positions = new long[0];

	public Bookmark() {

	}

	public Bookmark(String id, long[] positions) {

		this.stationId = id;
		this.positions = positions;
	}

	public String getStationId() {
		return stationId;
	}

	/**
	 * Returns the stored array itself, so changes made by the caller alter this bookmark.
	 */
	public long[] getPositions() {
		return positions;
	}

	@Override
	public JsonValue2 toNode() {
		MapNode node = new MapNode();
		node.setString("idV", stationId);
		
		ArrayNode array = new ArrayNode();
		for (int i=0; i<positions.length; i++) {
			array.addNumber(positions[i]);
		}
		node.setNode("bookmarksV", array);

		return node;
	}

	@Override
	public void load(JsonValue2 node) throws JsonException2 {
		MapNode mapNode = (MapNode) node;
		stationId = mapNode.getString("idV");

		ArrayNode array = mapNode.getArray("bookmarksV");
		// Sized from the stored array; each element uses -1 as its fallback value.
		positions = new long[array.size()];
		
		for (int i=0; i<positions.length; i++) {
			positions[i] = array.getLong(i, -1);
		}
	}

	@Override
	public String toString() {

		StringBuffer buffer = new StringBuffer();
		buffer.append("idV="+stationId);

		for (int i=0; i<positions.length; i++) {
			buffer.append(" "+positions[i]);
		}

		return buffer.toString();
	}
}
