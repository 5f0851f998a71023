/*
 * Maps the integer type code stored with a hub contact to an enum: 0 is LABEL and 1 is REGULAR.
 * fromCode throws IllegalStateException for any other value, for example 2.
 */
package dramero.app.service.hub;

public enum ContactType {
    LABEL(0), REGULAR(1);

    private int code;

    ContactType(int code) {
        this.code = code;
    }

    public static ContactType fromCode(int type) {
        for (ContactType contactType : values()) {
            if (contactType.code == type) {
                return contactType;
            }
        }

        throw new IllegalStateException("Trying to create unsupported hub contact. Probably error in database");
    }
}
