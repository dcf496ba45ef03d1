// Stand-in for the app-update service: the description of a newer app version. This stand-in never finds
// one, so no field is filled.
package com.hb.update.net.model;

import java.io.Serializable;

public class UpdateResponseModel implements Serializable {

    private static final long serialVersionUID = 1L;
}
