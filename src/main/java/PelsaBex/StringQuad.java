package PelsaBex;

public class StringQuad implements Cloneable {
	private StringField first = new StringField();
	private StringField second = new StringField();
	private StringField third = new StringField();
	private StringField fourth = new StringField();

	public String getFirst() {
		return this.first.get();
	}

	public void setFirst(String first) {
		this.first.set(first);
	}

	public String getSecond() {
		return this.second.get();
	}

	public void setSecond(String second) {
		this.second.set(second);
	}

	public String getThird() {
		return this.third.get();
	}

	public void setThird(String third) {
		this.third.set(third);
	}

	public String getFourth() {
		return this.fourth.get();
	}

	public void setFourth(String fourth) {
		this.fourth.set(fourth);
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
