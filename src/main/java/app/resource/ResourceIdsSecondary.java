/*
 * Publishes a second Android resource id, set the same way as the primary one.
 */
package app.resource;

public final class ResourceIdsSecondary
{

	/* Android resource id */
	public static final int RESOURCE_ID;

	static {
		// Because this is not a compile-time constant, readers get this value when the class
		// loads.
		RESOURCE_ID = 2131820626;
	}
	
};
