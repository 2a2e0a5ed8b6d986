/*
 * Stand-in for ShareSDK's Platform (cn.sharesdk), a sign-in service that is not rebuilt here. No
 * sign-in service can be reached, so no account is ever valid and showUser answers the listener
 * with onError for ACTION_USER_INFOR.
 */
package cn.sharesdk.framework;

public abstract class Platform {

	public static final int ACTION_USER_INFOR = 8;

	private PlatformActionListener listener;

	public abstract String getName();

	public boolean isValid() {
		return false;
	}

	public void removeAccount() {
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void SSOSetting(boolean disabled) {
	}

	public void showUser(String account) {
		if (listener != null) {
			listener.onError(this, ACTION_USER_INFOR,
					new IllegalStateException(getName() + ": no sign-in service can be reached"));
		}
	}

	@Override
	public String toString() {
		return getName();
	}
}
