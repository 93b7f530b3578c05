package bathe.administrator.example.com.yuebei.item;

/**
 * A pending member of a club: a member cell (Cgame_item) with the group id of the request, which
 * the owner allows or refuses. getText is the name shown in the question.
 */
public class Exa_item extends Cgame_item {

	public Exa_item(String uid, String picurl, String username, String groupid) {
		super(uid, picurl, username, groupid, "");
	}

	public String getText() {
		return username;
	}

	public String getGroupid() {
		return groupid;
	}
}
