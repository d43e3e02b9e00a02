/*
 * A single callback that passes a type string to an implementer for changing a QR code.
 */
package com.ixranix.interfaces;

public interface QRCodeChange {

    public void changeQRCode(String type);
}
