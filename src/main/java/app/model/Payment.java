package app.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Payment implements Serializable {

  /**
   * A fixed serialVersionUID keeps stored payments readable after compatible field changes.
   */
  private static final long serialVersionUID = 4573498L;

  public String id;
  public String number;
  public String expiration;
  public String installments;
  public String status;
  public String statusText;
  public String holderName;
  public String amount;
  public String currency;
  public String document;
  public String email;
  public String orderNumber;
  public String comment;
  public String authorizationCode;
  public Extras extras = new Extras();
  public String transactionId;
  public String orderId;
  public String taxId;
  public String rg;
  public String phone;
  public String mobile;
  public String fax;
  public String ddd;
  public byte[] photo;
  public String address;
  public String complement;
  public String district;
  public String zip;
  public String city;
  public String region;
  public String country;
  public String firstName;
  public String name;
  public String description;
  public String notes;
  public String language;
  public String alternatePhone;
  public String reference;
  public String nsu;
  public String accountNumber;
  public String agency;
  public String branch;
  public int score;
  public String provider;
  public String street;
  public String countryCode;
  public String iban;
  public ArrayList<LocationRecord> history;

  /**
   * Null fields print as "null", so an empty payment gives "null-null-null-null".
   */
  @Override
  public String toString() {
    return firstName + "-" + id + "-" + amount + "-" + rg;
  }

  /**
   * Getters turn null into "". Some trim, while region, iban, alternatePhone, district, address
   * and street are returned untrimmed.
   */
  public String getCountryCode() {
    return countryCode == null ? "" : countryCode.trim();
  }

  public String getRegion() {
    return region == null ? "" : region;
  }

  public String getNumber() {
    return number == null ? "" : number.trim();
  }

  public String getCity() {
    return city == null ? "" : city.trim();
  }

  public String getName() {
    return name == null ? "" : name.trim();
  }

  public String getFax() {
    return fax == null ? "" : fax.trim();
  }

  public String getDdd() {
    return ddd == null ? "" : ddd.trim();
  }

  public String getFirstName() {
    return firstName == null ? "" : firstName.trim();
  }

  /**
   * Agency and account number default to "0" rather than "" when null.
   */
  public String getAgency() {
    return agency == null ? "0" : agency;
  }

  public String getAccountNumber() {
    return accountNumber == null ? "0" : accountNumber;
  }

  public String getIban() {
    return iban == null ? "" : iban;
  }

  public String getZip() {
    return zip == null ? "" : zip.trim();
  }

  /**
   * Both null and "" read as "0".
   */
  public String getAmount() {
    return amount == null || amount.equals("") ? "0" : amount;
  }

  public String getDocument() {
    return document == null ? "" : document.trim();
  }

  public String getTaxId() {
    return taxId == null ? "" : taxId.trim();
  }

  public String getAlternatePhone() {
    return alternatePhone == null ? "" : alternatePhone;
  }

  public String getDistrict() {
    return district == null ? "" : district;
  }

  public String getAddress() {
    return address == null ? "" : address;
  }

  public String getStreet() {
    return street == null ? "" : street;
  }

  public String getComment() {
    return comment == null ? "" : comment.trim();
  }

  public String getRg() {
    return rg == null ? "" : rg.trim();
  }

  /**
   * Strips parentheses, hyphens and spaces, so "(11) 5555-1234" becomes "1155551234". Null stores
   * "".
   */
  public void setPhone(String value) {
    if(value == null) phone = "";
    else phone = value.replaceAll("\\(", "").replaceAll("\\)", "").replaceAll("-", "").replaceAll(" ", "");
  }

  public void setFax(String value) {
    if(value == null) fax = "";
    else fax = value.replaceAll("\\(", "").replaceAll("\\)", "").replaceAll("-", "").replaceAll(" ", "");
  }

  public void setMobile(String value) {
    if(value == null) mobile = "";
    else mobile = value.replaceAll("\\(", "").replaceAll("\\)", "").replaceAll("-", "").replaceAll(" ", "");
  }

  /**
   * Applies the same stripping as the phone setters. Null stores "".
   */
  public void setEmail(String value) {
    if(value == null) email = "";
    else email = value.replaceAll("\\(", "").replaceAll("\\)", "").replaceAll("-", "").replaceAll(" ", "");
  }

}
