/*
 * Stand-in for the billing helper's inventory (what the store reports the user owns); the SDK
 * reads nothing from it.
 */
package com.google.billing.util;

public class Inventory {
}
