// Stand-in for the Link Tablet's painter of a placed tablet's face.
package com.alveno.linktablet.api.client;

public interface TabletFacePainter {
    void paint(TabletFaceContext context);
}
