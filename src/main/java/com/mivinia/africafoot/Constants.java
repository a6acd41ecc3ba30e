package com.mivinia.africafoot;

import com.mivinia.africafoot.model.League;

import java.util.Arrays;
import java.util.List;

public class Constants {

    /**
     * Shown before the Firebase "leagues" read answers, in the order of
     * ApiViewModel.CHAMPIONS_LEAGUE_DATA and AFRICA_CUP_DATA.
     */
    public static final List<League> defaultLeagues = Arrays.asList(
            new League("Ligue des champions", "300", "3019"),
            new League("CAN 2019", "301", "3119"));

    /**
     * Base URL of the football API, set by the system property africafoot.api_base_url.
     */
    public static String apiBaseUrl() {
        return System.getProperty("africafoot.api_base_url", "http://v1.liga.365plus.ro/ajax/");
    }
}
