/*
 * Empty interface with no members, usable only as a type marker.
 */
package com.cyvodor.stock.trade;

public abstract interface TradeMarkerInterface {}
