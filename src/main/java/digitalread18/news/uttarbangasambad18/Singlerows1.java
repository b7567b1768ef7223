package digitalread18.news.uttarbangasambad18;

/**
 * Plain holder pairing a title with an image string, set by its constructor.
 */
class Singlerows1 {
    String title;
    String img;
    Singlerows1(String title, String img){
        this.title = title;
        this.img = img;
    }
}
