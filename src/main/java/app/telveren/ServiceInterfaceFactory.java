/*
 * Converts a bound IBinder into the service interface object; ConnectedTask casts the result to
 * IInterface.
 */
package app.telveren;

import android.os.IBinder;

public interface ServiceInterfaceFactory {

  Object asInterface(IBinder binder);
}
