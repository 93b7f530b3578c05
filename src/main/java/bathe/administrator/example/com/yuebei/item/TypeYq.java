package bathe.administrator.example.com.yuebei.item;

/**
 * A match type of Challenge (1 no opponent, 2 a club, 3 a guest team named by hand). It has the
 * same id and name as Addr, so it is one.
 */
public class TypeYq extends Addr {

	public TypeYq(int id, String name) {
		super(id, name);
	}
}
