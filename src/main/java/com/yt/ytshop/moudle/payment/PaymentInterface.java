/*
 * Contract that Allinpay and Wxpay implement: StartPayment begins a payment and may throw.
 */
package com.yt.ytshop.moudle.payment;

public interface PaymentInterface {
	void StartPayment() throws Exception	;
}
