package digitalread18.news.uttarbangasambad18;

/**
 * Holds one title and one image string, both given to the constructor.
 */
class Singlerows2 {
    String title;
    String img;
    Singlerows2(String title, String img){
        this.title = title;
        this.img = img;
    }
}
