// Stand-in for the Link Tablet's mod-bus event that collects the programs' client parts.
package com.alveno.linktablet.api.client;

import com.alveno.linktablet.LinkTablet;

import net.neoforged.bus.api.Event;

public class RegisterTabletProgramClientsEvent extends Event {
    public void register(String key, TabletProgramClient client) {
        LinkTablet.CLIENTS.put(key, client);
    }
}
