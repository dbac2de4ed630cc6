package tordetra.tv.models;

import java.io.Serializable;

/** The "tags" object of a VideoEntity stream description. */
public class TagsEntity implements Serializable {
}
