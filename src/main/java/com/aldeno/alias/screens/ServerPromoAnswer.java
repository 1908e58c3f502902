/*
 * Holds the status, error_id and data strings of a server promo reply.
 */
package com.aldeno.alias.screens;

class ServerPromoAnswer {
	
	public String status;
	public String error_id;

	public String data;

}
