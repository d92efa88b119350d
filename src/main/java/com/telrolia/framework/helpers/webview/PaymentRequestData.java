/*
 * Holds the six string values of a payment request, plus public constants naming the matching URL
 * parameters. Values are set once in the constructor and only read through getters; nothing here
 * parses or checks them, so any of them may be null.
 */
package com.telrolia.framework.helpers.webview;

public class PaymentRequestData {

    public static final String URL_PARAM_AMOUNT = "amount";

    public static final String URL_PARAM_DOMAIN = "domain";

    public static final String URL_PARAM_GAME_ID = "game_id";

    public static final String URL_PARAM_GAME_USER_ID = "game_user_id";

    public static final String URL_PARAM_PAYMENT_ID = "payment_id";

    public static final String URL_PARAM_DESCRIPTION = "description";

    private String amount, domain, gameId, gameUserId, paymentId, description;

    /**
     * Arguments come in the same order as the fields: amount, domain, game id, game user id,
     * payment id, description.
     */
    public PaymentRequestData(String ammount,
                              String domain,
                              String gameId,
                              String gameUserId,
                              String paymentId,
                              String description) {
        this.amount = ammount;
        this.domain = domain;
        this.gameId = gameId;
        this.gameUserId = gameUserId;
        this.paymentId = paymentId;
        this.description = description;
    }

    public String getAmount() {
        return amount;
    }

    public String getDomain() {
        return domain;
    }

    public String getGameId() {
        return gameId;
    }

    public String getGameUserId() {
        return gameUserId;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public String getDescription() {
        return description;
    }
}
