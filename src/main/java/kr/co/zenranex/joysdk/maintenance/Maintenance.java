package kr.co.zenranex.joysdk.maintenance;

/**
 * Maintenance module held by SDK.Maintenance.
 */
public class Maintenance {
}
