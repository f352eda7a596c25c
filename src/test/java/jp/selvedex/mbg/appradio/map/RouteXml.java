package jp.selvedex.mbg.appradio.map;

/** Directions and geocoding replies shaped as the parsers read them. */
final class RouteXml {
    static final String POLYLINE = "_p~iF~ps|U_ulLnnqC_mqNvxq`@";

    static String step(String instructions, int meters) {
        return "<step><start_location><lat>38.5</lat><lng>-120.2</lng></start_location>"
                + "<end_location><lat>43.252</lat><lng>-126.453</lng></end_location>"
                + "<polyline><points>" + POLYLINE + "</points></polyline>"
                + "<duration><value>60</value><text>1 min</text></duration>"
                + "<html_instructions>" + instructions + "</html_instructions>"
                + "<distance><value>" + meters + "</value><text>" + meters + " m</text></distance></step>";
    }

    static String route(String from, String to, String... steps) {
        return "<DirectionsResponse><status>OK</status><route><summary>R1</summary><leg>"
                + String.join("", steps)
                + "<duration><value>600</value><text>10 mins</text></duration>"
                + "<distance><value>1000</value><text>1.0 km</text></distance>"
                + "<start_location><lat>38.5</lat><lng>-120.2</lng></start_location>"
                + "<end_location><lat>43.252</lat><lng>-126.453</lng></end_location>"
                + "<start_address>" + from + "</start_address><end_address>" + to + "</end_address></leg>"
                + "<overview_polyline><points>" + POLYLINE + "</points></overview_polyline></route></DirectionsResponse>";
    }

    static String place(String name, String formatted, double lat, double lng) {
        return "<result><type>locality</type><formatted_address>" + formatted + "</formatted_address>"
                + "<address_component><long_name>" + name + "</long_name><type>locality</type></address_component>"
                + "<address_component><long_name>100-0001</long_name><type>postal_code</type></address_component>"
                + "<geometry><location><lat>" + lat + "</lat><lng>" + lng + "</lng></location></geometry></result>";
    }

    static String places(String... results) {
        return "<GeocodeResponse><status>" + (results.length == 0 ? "ZERO_RESULTS" : "OK") + "</status>"
                + String.join("", results) + "</GeocodeResponse>";
    }

    private RouteXml() {
    }
}
