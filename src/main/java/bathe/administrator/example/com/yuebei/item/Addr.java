package bathe.administrator.example.com.yuebei.item;

/**
 * An id and a name: an area of the city (BallParkFragment) and, through TypeYq, a match type.
 */
public class Addr {

	int id;
	String name;

	public Addr(int id, String name) {
		super();
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
