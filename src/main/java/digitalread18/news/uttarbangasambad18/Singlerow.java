/*
 * Holds a title, an image string and an int sequence, all set by the constructor.
 */
package digitalread18.news.uttarbangasambad18;

class Singlerow {
    String title;
    String img;
    int sequence;
    Singlerow(String title, String img, int sequence){
        this.title = title;
        this.img = img;
        this.sequence = sequence;
    }
}
