/*
 * Marker Operation subtype that declares no members beyond those it inherits.
 */
package app.pipeline;

import app.core.Operation;

public interface Stage extends Operation {

}
