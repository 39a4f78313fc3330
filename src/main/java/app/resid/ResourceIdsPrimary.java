/*
 * Publishes one Android resource id as a public constant.
 */
package app.resid;

public final class ResourceIdsPrimary
{

	/* Android resource id */
	public static final int RESOURCE_ID;

	static {
		// Because it is assigned in a static block, it is not a compile-time constant, so callers
		// do not inline it.
		RESOURCE_ID = 2131297155;
	}

};
