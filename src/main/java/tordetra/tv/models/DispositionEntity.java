package tordetra.tv.models;

import java.io.Serializable;

/** The "disposition" object of a VideoEntity stream description. */
public class DispositionEntity implements Serializable {
}
