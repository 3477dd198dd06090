/*
 * Holds one shared base path string for a web service.
 */
package com.ixvoro.general.knowledge.opinion.polls.json;

public class URLS {

    /**
     * Static and non-final, so any code may reassign it.
     */
    public static String webservice_path = "http://webservice.example/Android_App/Voting_Quiz_App/PHP_File/";

}
