/*
 * Serializable card record with a CardBrand enum; every field is public and most stay at Java
 * defaults until code sets them.
 */
package app.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class CreditCard implements Serializable {

  public enum CardBrand {
    NONE,
    VISA,
    MASTERCARD,
    HIPERCARD,
    AMEX,
    DINERS,
    ELO,
    AURA,
    DISCOVER,
    CASASHOW,
    HAVAN,
    HUGCARD,
    ANDARAKI,
    LEADERCARD;
  }

  public String id;
  public String name;
  public CardBrand brand;
  public String alias;
  public String number;
  public String token;
  public String lastDigits;
  public int expiryMonth;
  public int expiryYear;
  public int limit;
  public Date issued;
  public String bank;
  /** Filled in by the card registration screen, as typed (a leading zero stays). */
  public String securityCode;
  public String taxId;
  public String latitude;
  public String longitude;

  public CreditCard() {
    new ArrayList<String>();
  }

  /**
   * Sets only name, brand, number and token; every other field keeps its default, null or 0, until
   * assigned later.
   */
  public CreditCard(String name, CardBrand brand, boolean isVerified, String number, String token, ArrayList<String> flags) {
    new ArrayList<String>();
    this.name = name;
    this.brand = brand;
    this.number = number;
    this.token = token;
  }

}
