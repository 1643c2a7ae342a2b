package com.selvovia.woa.util.markup;

import android.os.Build;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.BulletSpan;
import android.text.style.LeadingMarginSpan;
import android.util.Log;

import java.util.Stack;

import org.xml.sax.XMLReader;

/**
 * Renders HTML with nested ul and ol lists in a TextView by renaming list tags so that
 * Html.fromHtml passes them to TagHandler.
 */
public class MarkupUtil {
    private static final String CUSTOM_LI_TAG = "my-li";
    private static final String CUSTOM_UL_TAG = "my-ul";
    private static final String CUSTOM_OL_TAG = "my-ol";
    private static final String CUSTOM_ANCHOR_TAG = "my-a";

    public static Spanned fromHtml(String htmlString) {
        return fromHtml(htmlString, false);
    }

    /**
     * Use this method to properly display an html string into a TextView
     *
     * @param htmlString      Html string to be displayed having full style tags of a web browser like "ol", "ul", "li"
     *                        The default Html.fromHtml does not support properly such lists
     *                        e.g.
     *                        <ul>
     *                        <li>
     *                        ul item
     *                        </li>
     *                        <ol>
     *                        <li>
     *                        nested ol item 1
     *                        </li>
     *                        <li>
     *                        nested ol item 1
     *                        </li>
     *                        </ol>
     *                        </ul>
     * @param hasLinkAnchors Indicates whether anchor tags should be replaced by a custom tag,
     *                        so that android does not turn them into links
     */
    public static Spanned fromHtml(String htmlString, boolean hasLinkAnchors) {
        // Removes p wrappers directly inside li, which would otherwise add extra paragraph breaks
        // inside list items.
        htmlString = htmlString.replaceAll("(<li[^>]*>)<p[^>]*>([\\s\\S]*?)</p>(</li>)", "$1$2$3");
        // Replace h tags with plain p tags and move h tag content to p tags with strong tags,
        // as android does not support custom tags for h tags and simple paragraphs
        htmlString = htmlString.replaceAll("<h\\d[^>]*>(.*?)</h\\d>", "<p><strong>$1</strong></p>");
        // Replace li tags with custom tag to have NOT one unique tag for all lists (li,ul,ol,...)
        String customTag = CUSTOM_LI_TAG;
        String tag = "li";
        // li is renamed before ul and ol; the ul pattern does not match li, so this order does not
        // interfere.
        htmlString = replaceTags(htmlString, tag, customTag);
        // Replace ul tags with custom tag to have NOT one unique tag for all lists (li,ul,ol,...)
        customTag = CUSTOM_UL_TAG;
        tag = "ul";
        htmlString = replaceTags(htmlString, tag, customTag);
        // Replace ol tags with custom tag to have NOT one unique tag for all lists (li,ul,ol,...)
        customTag = CUSTOM_OL_TAG;
        tag = "ol";
        htmlString = replaceTags(htmlString, tag, customTag);
        // replace <a> in a custom tag to avoid link in them by android
        if (hasLinkAnchors) {
            customTag = CUSTOM_ANCHOR_TAG;
            tag = "a";
            htmlString = replaceTags(htmlString, tag, customTag);
        }

        // The flags overload exists from API 24; legacy mode keeps the older block spacing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(htmlString, Html.FROM_HTML_MODE_LEGACY, null, new MarkupUtil.TagHandler());
        } else {
            return Html.fromHtml(htmlString, null, new MarkupUtil.TagHandler());
        }

    }

    private static String replaceTags(String htmlString, String tag, String customTag) {
        // Opening and closing tags are renamed separately, so lists nested in the same tag type
        // keep their pairing.
        String regExp = String.format("<%1$s\\b([^>]*)>", tag);
        String replaceHandle = String.format("<%1$s$1>", customTag);
        return htmlString.replaceAll(regExp, replaceHandle)
                .replaceAll(String.format("</%1$s>", tag), String.format("</%1$s>", customTag));
    }

    static class TagHandler implements Html.TagHandler {

        /**
         * The bullet width is shared by every list, and nested indents are counted in multiples of
         * listItemIndent, for example 20 per level.
         */
        private static final int indent = 10;
        private static final int listItemIndent = indent * 2;
        private static final BulletSpan bullet = new BulletSpan(indent);

        static class Ul {
        }

        static class Ol {
        }

        /**
         * Holds the custom tags of open lists, innermost on top; its size is the nesting depth.
         */
        Stack<String> lists = new Stack<>();
        /**
         * Holds one counter for each open ol, kept in step with the ol entries in lists.
         */
        Stack<Integer> olNextIndex = new Stack<>();

        @Override
        public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
            try {
                if (CUSTOM_UL_TAG.equalsIgnoreCase(tag)) {
                    handleUl(opening, tag);
                } else if (CUSTOM_OL_TAG.equalsIgnoreCase(tag)) {
                    handleOl(opening, tag);
                } else if (CUSTOM_LI_TAG.equalsIgnoreCase(tag)) {
                    if (opening) {
                        openLi(output);
                    } else {
                        closeLi(output);
                    }
                } else {
                    if (!"html".equalsIgnoreCase(tag) && !"body".equalsIgnoreCase(tag)) {
                        if (opening) {
                            Log.d("TagHandler", "Found an unsupported tag " + tag);
                        }
                    }
                }
            } catch (Exception e) {
                // Errors are swallowed so that malformed markup still renders; for example an li
                // outside any list makes peek throw here.
                e.printStackTrace();
            }
        }

        private void handleOl(boolean opening, String tag) {
            if (opening) {
                lists.push(tag);
                olNextIndex.push(1);
            } else {
                lists.pop();
                olNextIndex.pop();
            }
        }

        private void handleUl(boolean opening, String tag) {
            if (opening) {
                lists.push(tag);
            } else {
                lists.pop();
            }
        }

        private void openLi(Editable output) {
            // Starts each item on a fresh line unless the output is empty or already ends in a
            // line feed.
            if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
                output.append("\n");
            }
            String parentList = lists.peek();
            if (CUSTOM_OL_TAG.equalsIgnoreCase(parentList)) {
                start(output, new Ol());
                // set next index and increment it
                int nextIndex = olNextIndex.peek();
                output.append(String.valueOf(nextIndex) + ". ");
                // Replaces the top counter, so the next item in this ol gets the following number
                // while outer lists keep theirs.
                olNextIndex.push(olNextIndex.pop() + 1);
            } else if (CUSTOM_UL_TAG.equalsIgnoreCase(parentList)) {
                start(output, new Ul());
            }
        }

        private void closeLi(Editable output) {
            if (CUSTOM_UL_TAG.equalsIgnoreCase(lists.peek())) {
                // Assumes output is not empty; a closing tag on empty output throws, and handleTag
                // catches it.
                if (output.charAt(output.length() - 1) != '\n') {
                    output.append("\n");
                } else {
                    output.append("");
                }
                int bulletOffset = indent;
                // Example at depth 2: the offset is 10 minus the bullet margin. At depth 3 another
                // 20 is taken off.
                if (lists.size() > 1) {
                    // nested lists pull the bullet back by the bullet's own margin
                    bulletOffset = indent - bullet.getLeadingMargin(true);
                    if (lists.size() > 2) {
                        // deeper levels pull it back one list item indent per extra level
                        bulletOffset -= (lists.size() - 2) * listItemIndent;
                    }
                }
                // The margin grows by 20 for each level, for example 60 at depth 3.
                end(output, Ul.class, new LeadingMarginSpan.Standard(listItemIndent * lists.size()),
                        new BulletSpan(bulletOffset));
            } else if (CUSTOM_OL_TAG.equalsIgnoreCase(lists.peek())) {
                if (output.charAt(output.length() - 1) != '\n') {
                    // Ordered items end with a blank line, unlike bullet items.
                    output.append("\n\n");
                } else {
                    output.append("\n");
                }
                // indentation depends on the current list count (level)
                int indentationStep = lists.size() - 1;
                int indentation = indentationStep * listItemIndent;
                // Example at depth 3: the step gives 40, and subtracting 20 leaves 20, so levels
                // deeper than 2 do not indent further.
                if (lists.size() > 2) {
                    // if there are nested lists the indentation is standard to avoid overlapping
                    indentation = indentation - (listItemIndent * (lists.size() - 2));
                }
                end(output, Ol.class,
                        new LeadingMarginSpan.Standard(indentation));
            }

        }

        private static void start(Editable text, Object mark) {
            int len = text.length();
            // A zero-width mark records where the item starts until end turns it into the real
            // spans.
            text.setSpan(mark, len, len, Spannable.SPAN_MARK_MARK);
        }

        private static void end(Editable text, Class<?> kind, Object... replaces) {
            int len = text.length();
            Object obj = getLast(text, kind);
            int where = text.getSpanStart(obj);
            text.removeSpan(obj);
            // An empty item gets no spans. If no mark was found, obj is null and getSpanStart
            // returns -1, so setSpan throws and handleTag catches it.
            if (where != len) {
                for (Object replace : replaces) {
                    text.setSpan(replace, where, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

            }
        }

        private static Object getLast(Spanned text, Class<?> kind) {
            Object[] objs = text.getSpans(0, text.length(), kind);
            if (objs.length == 0) {
                return null;
            } else {
                // The last span returned is taken as the innermost open mark of this kind.
                return objs[(objs.length - 1)];
            }
        }

    }
}
