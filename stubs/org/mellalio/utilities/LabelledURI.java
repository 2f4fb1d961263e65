// Stand-in for CDMA's URI with a label (outside code).
package org.mellalio.utilities;

import java.net.URI;

public class LabelledURI {

    private final String mLabel;
    private final URI mURI;

    public LabelledURI(final String label, final URI uri) {
        mLabel = label;
        mURI = uri;
    }

    public String getLabel() {
        return mLabel;
    }

    public URI getURI() {
        return mURI;
    }

    @Override
    public String toString() {
        return mLabel + " <" + mURI + ">";
    }
}
