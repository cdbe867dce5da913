package com.soldevel.app;

/**
 * Great-circle (haversine) distance in kilometres. The constructor takes the coordinates grouped
 * by kind: both latitudes, then both longitudes.
 */
public class DistanceCalculator {
    private static final double EARTH_RADIUS_KM = 6371.0;
    private final double lat1, lat2, lng1, lng2;

    public DistanceCalculator(double lat1, double lat2, double lng1, double lng2) {
        this.lat1 = lat1;
        this.lat2 = lat2;
        this.lng1 = lng1;
        this.lng2 = lng2;
    }

    public double CalculateDistance() {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return EARTH_RADIUS_KM * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
