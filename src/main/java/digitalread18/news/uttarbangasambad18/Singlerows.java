/*
 * Title and image string pair; PhotoAdapter builds one per array index.
 */
package digitalread18.news.uttarbangasambad18;

class Singlerows {
    String title;
    String img;
    Singlerows(String title, String img){
        this.title = title;
        this.img = img;
    }
}
