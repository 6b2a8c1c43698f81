/*
 * Holds a customer's name, contact details and postal address as seven public, mutable string
 * fields that can be read or written directly or through getters and setters. Nothing is validated
 * or given a default, so every field stays null until it is set. toString joins all seven values
 * with decoded labels.
 */
package pay.trade.order;

import app.security.crypto.text.codec.StringCipher;
import app.security.crypto.text.codec.StringDecoder;

public class AccountInfo {
    public String name;
    public String email;
    public String phone;
    public String zipCode;
    public String country;
    public String city;
    public String street;

    public AccountInfo() {
    }

    /**
     * Sets only the name; the other six fields stay null until their setters are called or the
     * public fields are assigned.
     */
    public AccountInfo(String name) {
        this.name = name;
    }

    /**
     * Values appear in the order name, email, zip code, city, street, phone, country, not in
     * declaration order. Each value is followed by a single quote. A null field prints as "null",
     * because string concatenation converts it.
     */
    @Override
    public String toString() {
        // Field labels are kept encoded and decoded at runtime.
        return StringCipher.decode(new byte[0], 53) + name + '\'' + StringCipher.decode(new byte[0], 14) + email + '\'' + StringCipher.decode(new byte[0], 50) + zipCode + '\'' + StringDecoder.decode(new byte[0], 102) + city + '\'' + StringCipher.decode(new byte[0], 182) + street + '\'' + StringDecoder.decode(new byte[0], 135) + phone + '\'' + StringDecoder.decode(new byte[0], 185) + country + '\'' + '}';
    }

    public String getCountry() {
        return country;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getStreet() {
        return street;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCity() {
        return city;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getPhone() {
        return phone;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getZipCode() {
        return zipCode;
    }
}
