package com.sollavex.camerascan;

/**
 * Address and credentials of the scan service, as the Base64 text that ScanApiClient decodes.
 * SERVER_URL points at the local scan service stand-in (stubs/scan_service.py) on this machine.
 */
public class ApiKeys {
    public static final String SERVER_URL = "aHR0cDovLzEyNy4wLjAuMToxODA4MC9zY2Fu";
    public static final String APP_ID = "Y2FsY3VsYXRvcg==";
    public static final String APP_KEY = "bG9jYWwtc2Nhbg==";
}
