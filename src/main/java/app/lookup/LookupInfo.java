/*
 * Read-only source of a file path and a position within that file.
 */
package app.lookup;

import kotlin.reflect.jvm.internal.impl.incremental.components.Position;

public interface LookupInfo {

    String getFilePath();

    Position getPosition();
}
