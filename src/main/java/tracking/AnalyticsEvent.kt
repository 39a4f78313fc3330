/*
 * Names the analytics events that AnalyticsUtility.track writes to the log.
 */
package tracking

enum class AnalyticsEvent { SKIP_LOGIN, SELECT_LOGIN_TYPE }
