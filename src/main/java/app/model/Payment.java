/*
 * Serializable record whose many public fields other code fills directly, with getters that never
 * return null, getToken aside. Most getters map null to "" and trim, a few return the raw text,
 * agency and account number default to "0", and getAmount maps null or "" to "0". The phone
 * setters strip formatting before storing. Many getters and setters are aliases backed by one
 * field, so both names always read and write the same value.
 */
package app.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A ride (table Ride): filled from getInfoDispatch (RideStatusHandler), the ride list
 * (ListResponseHandler) and RideDao, and shown by ActDispatch and ActPayment.
 */
public class Payment implements Serializable {

  /**
   * A fixed serialVersionUID lets saved instances still load after compatible changes; changing it
   * makes older saved copies unreadable.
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
  public String phone2;
  public String orderNumber;
  public String comment;
  public String authorizationCode;
  /**
   * Starts as a fresh Destination, so it is non-null after construction unless reassigned.
   */
  public Destination destination = new Destination();
  public String transactionId;
  public String orderId;
  public String taxId;
  public String rg;
  public String phone;
  public String phone1;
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

  public String os;
  public String key;
  public String callNumber;
  public String title;
  public String businessName;
  public String coopName;
  public String passenger;
  public String addressNumber;
  public String addressComplement;
  public String neighborhood;
  public String state;
  public String userName;
  public String voucher;
  public String payment;
  public String paymentMethod;
  public String cc;
  public String code;
  public String registration;
  /** Ride status code (A, B, S, P, N, T, Q, C, Z, ZP, ZR, ZA). */
  public String flgStatus;
  public String previsionDate;
  public String solicityDate;
  public String pa;
  public String time;
  public String prog;
  public String error;
  public String errorNumber;
  public String lat;
  public String lng;
  public String latDestinyRide;
  public String lngDestinyRide;
  public String vtr;
  public String placa;
  public String mark;
  public String model;
  public String driversName;
  public String driverProfile;
  public String driverInfo;
  /** Driver's average rating as text, e.g. "4,5"; "-1,0" when there is none. */
  public String ratingMotorista;
  /** The passenger's rating of this ride. */
  public int rating;
  public String mPhone1;
  public String price;
  public String cardUserID;
  public String cardNumber;
  public String messageId;
  public ArrayList<RoutePoint> routePoints;

  @Override
  public String toString() {
    // String concatenation prints nulls as "null", e.g. firstName "Ana", id "7", amount null and
    // rg "123" give "Ana-7-null-123".
    return firstName + "-" + id + "-" + amount + "-" + rg;
  }

  public String getCountryCode() {
    return countryCode == null ? "" : countryCode.trim();
  }

  /**
   * Like getIban, getAlternatePhone, getDistrict, getAddress, getStreet, getPhone, getId and
   * getCode, this returns the stored text untrimmed.
   */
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
   * A null agency reads as "0" rather than "", and the value is not trimmed; getAccountNumber
   * follows the same rule.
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

  public String getAmount() {
    // Null or "" reads as "0", while blank text such as " " comes back unchanged.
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
   * Removes every "(", ")", "-" and space, e.g. "(21) 9876-5432" is stored as "2198765432"; null
   * is stored as "". Other characters, such as dots or tabs, are kept.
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
    if(value == null) phone1 = "";
    else phone1 = value.replaceAll("\\(", "").replaceAll("\\)", "").replaceAll("-", "").replaceAll(" ", "");
  }

  /**
   * Stores into phone2, stripped by the same rules as setPhone.
   */
  public void setEmail(String value) {
    if(value == null) phone2 = "";
    else phone2 = value.replaceAll("\\(", "").replaceAll("\\)", "").replaceAll("-", "").replaceAll(" ", "");
  }

  /**
   * setPhone1, setPhone2, setCellphone and setCoopPhone delegate to setMobile, setEmail, setPhone
   * and setFax, so they write phone1, phone2, phone and fax in that order.
   */
  public void setPhone1(String value) {
    setMobile(value);
  }

  public void setPhone2(String value) {
    setEmail(value);
  }

  public void setCellphone(String value) {
    setPhone(value);
  }

  public void setCoopPhone(String value) {
    setFax(value);
  }

  public String getPhone() {
    return phone == null ? "" : phone;
  }

  /**
   * getCellphone reads phone and getCoopPhone reads fax, the same fields that setCellphone and
   * setCoopPhone write.
   */
  public String getCellphone() {
    return getPhone();
  }

  public String getCoopPhone() {
    return getFax();
  }

  public String getId() {
    return id == null ? "" : id;
  }

  public String getCode() {
    return code == null ? "" : code;
  }

  /** The ride key that getInfoDispatch answered for. */
  public String getToken() {
    // Returns key as stored with no null check, so unlike the other getters it can return null.
    return key;
  }

  public String getOs() {
    return os == null ? "" : os.trim();
  }

  /**
   * getStatus and getFlgStatus both read the trimmed flgStatus, so a padded code such as "A "
   * compares equal to "A".
   */
  public String getStatus() {
    return flgStatus == null ? "" : flgStatus.trim();
  }

  public String getFlgStatus() {
    return getStatus();
  }

  public String getPassenger() {
    return passenger == null ? "" : passenger.trim();
  }

  public String getAddressNumber() {
    return addressNumber == null ? "" : addressNumber.trim();
  }

  public String getAddressComplement() {
    return addressComplement == null ? "" : addressComplement.trim();
  }

  public String getComplement() {
    return getAddressComplement();
  }

  public String getNeighborhood() {
    return neighborhood == null ? "" : neighborhood.trim();
  }

  public String getState() {
    return state == null ? "" : state.trim();
  }

  public String getReference() {
    return reference == null ? "" : reference.trim();
  }

  public String getCoopName() {
    return coopName == null ? "" : coopName.trim();
  }

  /**
   * getCoop and getCooperative read coopName; getDriverName and getCooperado read driversName;
   * getPlate, getBrand and getVehicle read placa, mark and vtr.
   */
  public String getCoop() {
    return getCoopName();
  }

  public String getCooperative() {
    return getCoopName();
  }

  public String getDriversName() {
    return driversName == null ? "" : driversName.trim();
  }

  public String getDriverName() {
    return getDriversName();
  }

  /** The driver ("cooperado") of the ride. */
  public String getCooperado() {
    return getDriversName();
  }

  public String getPlaca() {
    return placa == null ? "" : placa.trim();
  }

  public String getPlate() {
    return getPlaca();
  }

  public String getMark() {
    return mark == null ? "" : mark.trim();
  }

  public String getBrand() {
    return getMark();
  }

  /** Vehicle number (vtr). */
  public String getVtr() {
    return vtr == null ? "" : vtr.trim();
  }

  public String getVehicle() {
    return getVtr();
  }

  public String getPrevisionDate() {
    return previsionDate == null ? "" : previsionDate.trim();
  }

  /** Date and time of a scheduled ride, "dd/MM/yyyy HH:mm:ss". */
  public String getDateTime() {
    return getPrevisionDate();
  }

  public String getSolicityDate() {
    return solicityDate == null ? "" : solicityDate.trim();
  }

  public String getTime() {
    return time == null ? "" : time.trim();
  }

  /** Expected arrival time of the vehicle. */
  public String getPrevision() {
    return getTime();
  }

  public String getLat() {
    return lat == null ? "" : lat.trim();
  }

  public String getLng() {
    return lng == null ? "" : lng.trim();
  }

  /**
   * Returns the trimmed lat text, not a number, so callers must parse it; "" means the field was
   * null.
   */
  public String getLatitude() {
    return getLat();
  }

  public String getLongitude() {
    return getLng();
  }
}
