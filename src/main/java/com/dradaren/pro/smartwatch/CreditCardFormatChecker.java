/*
 * Checks a card number string against a format of four-digit groups, and rebuilds it from its
 * digits into that format.
 */
package com.dradaren.pro.smartwatch;

public class CreditCardFormatChecker {
    /**
     * The whole string must match: groups of four digits each followed by a space, then up to four
     * more digits, or 0 to 4 digits alone; '1234 56' passes and '12345' fails.
     */
    public static final String CREDIT_CARD_REGEX = "([0-9]{4} )+([0-9]{1,4})?|([0-9]{0,4})";
    private String creditCard;

    public CreditCardFormatChecker(String creditCard) {
        this.creditCard = creditCard;
    }

    public void setCreditCard(String creditCard) {
        this.creditCard = creditCard;
    }

    public String getCreditCard() {
        return creditCard;
    }

    public boolean isCorrectFormat() {
        return creditCard.matches(CREDIT_CARD_REGEX);
    }

    public String getCorrectedCreditCard() {
        StringBuffer sb = new StringBuffer();

        char currentChar;
        int currentSpaceCount = 0;
        for(int currentCharIndex=0; currentCharIndex<creditCard.length(); currentCharIndex++) {
            currentChar = creditCard.charAt(currentCharIndex);

            if(Character.isDigit(currentChar)) {
                sb.append(currentChar);
                currentSpaceCount++;
            }

            // A space follows every fourth digit, so '12345678' becomes '1234 5678 ' with a
            // trailing space.
            if(currentSpaceCount == 4) {
                currentSpaceCount = 0;
                sb.append(" ");
            }
        }

        return sb.toString();
    }
}
