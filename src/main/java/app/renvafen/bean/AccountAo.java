/*
 * Adds a userId, a categorys string and an int category to the fields inherited from BaseAo.
 */
package app.renvafen.bean;

import com.telritix.quabevo.common.user.BaseAo;

public class AccountAo extends BaseAo {
	public String userId;
	public String categorys;
	public int category;
}
