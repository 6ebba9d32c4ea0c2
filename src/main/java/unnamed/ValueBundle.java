/*
 * Serializable value holding two lists, a Boolean and a label. Every field may be null. equals and
 * hashCode both treat null fields consistently, so two bundles with matching nulls are equal and
 * hash alike.
 */
package unnamed;

import java.io.Serializable;
import java.util.List;

public final class ValueBundle implements Serializable {
    public final List items;
    public final Boolean flag;
    public final String label;
    public final List tags;
    
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) return false;
        // Requires the exact same class, not just an instance of it.
        if (ValueBundle.class != o.getClass()) return false;
        ValueBundle valueBundle = (ValueBundle)o;
        
        List thisItems = this.items;
        List otherItems = valueBundle.items;
        // Null-safe comparison: two null lists match, and a null against a non-null list does not.
        if((thisItems != null) ? !thisItems.equals(otherItems) : otherItems != null) {
            return false;
        }
        
        Boolean thisFlag = this.flag;
        Boolean otherFlag = valueBundle.flag;
        if((thisFlag != null) ? !thisFlag.equals(otherFlag) : otherFlag != null) {
            return false;
        }
        
        String thisLabel = this.label;
        String otherLabel = valueBundle.label;
        if((thisLabel != null) ? !thisLabel.equals(otherLabel) : otherLabel != null) {
            return false;
        }
        
        List thisTags = this.tags;
        List otherTags = valueBundle.tags;
        // The last field's result is returned directly instead of through another early exit.
        return (thisTags == null) ? (otherTags == null) : thisTags.equals(otherTags);
    }

    @Override
    public final int hashCode() {
        // Folds fields in declaration order with multiplier 31, with null counting as 0. If only
        // flag is TRUE (hash 1231), the hash goes 0, 1231, 38161, 1182991.
        int hash = (items == null) ? 0 : items.hashCode();
        hash = (hash * 31) + ((flag == null) ? 0 : flag.hashCode());
        hash = (hash * 31) + ((label == null) ? 0 : label.hashCode());
        hash = (hash * 31) + ((tags == null) ? 0 : tags.hashCode());
        return hash;
    }

    public ValueBundle(
        List items, 
        Boolean flag, 
        String label, 
        List tags
    ) {
        this.items = items;
        this.flag = flag;
        this.label = label;
        this.tags = tags;
    }
}
