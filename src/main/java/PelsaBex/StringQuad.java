/*
 * Holds four text values, each in its own TextBuffer, and clones deeply so that a copy never
 * shares buffers with its source.
 */
package PelsaBex;

public class StringQuad implements Cloneable {
	private TextBuffer first = new TextBuffer();
	private TextBuffer second = new TextBuffer();
	private TextBuffer third = new TextBuffer();
	private TextBuffer fourth = new TextBuffer();

	public String getFirst() {
		return this.first.getText();
	}

	public void setFirst(String first) {
		this.first.setText(first);
	}

	public String getSecond() {
		return this.second.getText();
	}

	public void setSecond(String second) {
		this.second.setText(second);
	}

	public String getThird() {
		return this.third.getText();
	}

	public void setThird(String third) {
		this.third.setText(third);
	}

	public String getFourth() {
		return this.fourth.getText();
	}

	public void setFourth(String fourth) {
		this.fourth.setText(fourth);
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// super.clone copies the field references, so the copy would share buffers; fresh buffers
		// filled with the current text keep later edits to either object separate.
		StringQuad copy = (StringQuad) super.clone();
		copy.first = new TextBuffer();
		copy.second = new TextBuffer();
		copy.third = new TextBuffer();
		copy.fourth = new TextBuffer();
		copy.setFirst(getFirst());
		copy.setSecond(getSecond());
		copy.setThird(getThird());
		copy.setFourth(getFourth());
		return copy;
	}
}
