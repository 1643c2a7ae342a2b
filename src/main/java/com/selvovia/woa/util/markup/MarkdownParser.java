package com.selvovia.woa.util.markup;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns a small subset of markdown into HTML for later display; the steps in markdownToHtml run in
 * a fixed order that the patterns rely on.
 */
public class MarkdownParser {
    public static String markdownToHtml(String markdown) {
        // Null input yields an empty string instead of throwing.
        if (markdown == null) {
            return "";
        }
        // Replace an escaped \r followed by a line feed with a plain line feed
        String html = markdown.replaceAll("\\\\r\\\n", "\n");
        // parse links first, before other markup touches the reference definitions
        html = handleLinks(html);
        // parse headers
        html = handleHeaders(html);
        // parse lists
        html = handleLists(html);
        // parse bold
        html = handleBold(html, "b");
        // parse italics
        html = handleItalics(html, "i");
        // parse new lines
        html = handleNewLines(html);
        return html;
    }

    private static String handleItalics(String markdown) {
        return handleItalics(markdown, "em");
    }

    private static String handleItalics(String markdown, String tag) {
        // Matches single stars with non-space text next to both of them; it runs after handleBold
        // so that double stars are already gone.
        return markdown.replaceAll("(\\*)(?=\\S)(.+?[*_]*)(?<=\\S)\\1", "<" + tag + ">$2</" + tag + ">");
    }

    private static String handleBold(String markdown) {
        return handleBold(markdown, "strong");
    }

    private static String handleBold(String markdown, String tag) {
        // Matches text wrapped in double stars, lazily, so two bold spans on one line stay
        // separate.
        return markdown.replaceAll("(\\*\\*)(?=\\S)(.+?[*_]*)(?<=\\S)\\1", "<" + tag + ">$2</" + tag + ">");
    }

    private static String handleNewLines(String markdown) {
        // Removes multiple spaces
        markdown = markdown.replaceAll("\\p{javaSpaceChar}{2,}", " ");
        // Convert line feeds to <br/> tags
        markdown = markdown.replaceAll("\n", "<br/>");
        // Removes multiple new lines
        return markdown.replaceAll("<br/><br/><br/>", "<br/><br/>");
    }

    private static String handleLinks(String markdown) {
        HashMap<String, String> linkList = new HashMap<>();
        // Only single-digit reference ids are captured, and the leading whitespace means a
        // definition at the very start of the text is not matched.
        String pattern = "\\s\\[(\\d)\\]:(.*)";
        Matcher m = Pattern.compile(pattern).matcher(markdown);
        while (m.find()) {
            String group = m.group(1);
            String key = m.group(2).trim();
            linkList.put(group, key);
        }
        // Remove the reference definitions, as we need the text without url
        markdown = markdown.replaceAll("\\s\\[(\\d)\\]:(.*)", "");
        for (String key : linkList.keySet()) {
            String value = linkList.get(key);
            // References without an http or https address keep only their text and drop the link.
            if (value.contains("http://") || value.contains("https://")) {
                markdown = markdown.replaceAll("\\[([^\\]]*)\\]\\[" + key + "\\]", "<a href=\"" + Matcher.quoteReplacement(linkList.get(key)) + "\">$1</a>");
            } else {
                markdown = markdown.replaceAll("\\[([^\\]]*)\\]\\[" + key + "\\]", "$1");
            }
        }

        return markdown;
    }

    private static String handleHeaders(String markdown) {
        // Four-hash headers are replaced first; otherwise the three-hash pattern would match
        // inside them and leave a stray hash. A header on the last line with no line feed after it
        // is not converted.
        markdown = markdown.replaceAll("####(.*)\n", "<h4>$1</h4>");
        return markdown.replaceAll("###(.*)\n", "<h3>$1</h3>");
    }

    private static String handleLists(String markdown) {
        // Each item gets its own list, and the next line merges neighbouring lists, so consecutive
        // items end up in one ul.
        markdown = markdown.replaceAll("\n\\* (.*)", "\n<ul><li>$1</li></ul>");
        return markdown.replaceAll("</ul>\\s*<ul>", "");
    }
}
