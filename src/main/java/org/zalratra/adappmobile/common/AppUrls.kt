/*
 * Supplies fixed web addresses and a file provider authority as default getters; implementers must
 * still provide BASE_URL.
 */
package org.zalratra.adappmobile.common

interface AppUrls {

    val event_tab_url: String
        get() = "https://staging.example/event-calendar-mobile-app/"

    val web_tab_url: String
        get() = "https://organization.example"

    val BASE_URL: String


    val FILE_PROVIDER_AUTHORITY: String
        get() = "org.zalratra.adappmobile.test.adprovider"
}
