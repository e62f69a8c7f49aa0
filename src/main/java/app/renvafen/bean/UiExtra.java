/*
 * Serializable bubble url and noble level; toString prints only nobleLevel, leaving bubbleUrl out.
 */
package app.renvafen.bean;

import java.io.Serializable;

public class UiExtra implements Serializable {
	public String bubbleUrl;
	public int nobleLevel;

	@Override
	public String toString() {
		return "UiExtra{" +
				"nobleLevel=" + nobleLevel +
				'}';
	}
}
