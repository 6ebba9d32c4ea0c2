/*
 * Immutable pairing of a JSON-encoded string with a ResultType. Equality requires the exact class
 * and compares both fields with Errors.areEqual.
 */
package unnamed;

public final class StringListResult {
    public final String jsonEncodedValue;
    public final ResultType type;

    @Override
    public final boolean equals(Object other) {
        if (other != null) {
			if (other != null && other.getClass().equals(StringListResult.class)) {
				// When other is this same object, the field comparison is skipped and the method
				// reaches the final true.
				if (this != other) {
					StringListResult stringListResult = (StringListResult)other;
					if (!Errors.areEqual(this.jsonEncodedValue, stringListResult.jsonEncodedValue) || !Errors.areEqual(this.type, stringListResult.type)) {
						return false;
					}
				}
			}
			else {
				return false;
			}
        } else {
            return false;
        }
        return true;
    }
    @Override
    public final int hashCode() {
		// Seeds the hash with the class object's hash, which is identity-based and so can differ
		// between process runs. The result is (classHash*31 + hash(json))*31 + hash(type).
		int hash = StringListResult.class.hashCode() * 31;
		hash = (31 * (hash + BitUtils.hash(this.jsonEncodedValue)));
		hash = (hash + BitUtils.hash(this.type));
        return (hash);
    }
    @Override
    public final String toString() {
        return "StringListResult(jsonEncodedValue=" + this.jsonEncodedValue + ", type=" + this.type + ")";
    }

    public StringListResult(String jsonEncodedValue, ResultType type) {
        this.jsonEncodedValue = jsonEncodedValue;
        this.type = type;
    }
}
